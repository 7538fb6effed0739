/*
 * The same list entry as ListWithMultipleLeftImageAndRightThreeColumnsItem under another type
 * name, with nothing added.
 */
package de.zenletra.appframework.entities;

public class ListThreeColumnsItem extends ListWithMultipleLeftImageAndRightThreeColumnsItem {

}
