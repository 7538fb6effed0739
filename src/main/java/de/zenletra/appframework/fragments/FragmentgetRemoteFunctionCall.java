package de.zenletra.appframework.fragments;

/**
 * Die "getRemoteFunctionCall" Fragmentklasse. Führt einen externen Service Call durch und zeigt dessen Antwort an.
 * @extends FragmentgetPage
 */
public class FragmentgetRemoteFunctionCall extends FragmentgetPage {
}
