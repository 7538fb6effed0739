/*
 * Uses FragmentgetPage's behaviour unchanged and adds no members of its own.
 */
package de.zenletra.appframework.fragments;

public class FragmentgetFacebookStatusArchives extends FragmentgetPage {
}
