package de.zenletra.appframework.fragments;

/**
 * Die "getSearchResult" Fragmentklasse. Zeigt die eingegebenen Suchbegriffe an und listet Ergebnisse auf.
 * @extends FragmentgetPage
 */
public class FragmentgetSearchResult extends FragmentgetPage {

}
