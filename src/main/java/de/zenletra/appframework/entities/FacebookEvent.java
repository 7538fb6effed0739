/*
 * Page subtype with no members of its own.
 */
package de.zenletra.appframework.entities;

public class FacebookEvent extends Page {}
