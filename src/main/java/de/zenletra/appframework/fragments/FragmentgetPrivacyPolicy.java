package de.zenletra.appframework.fragments;

/**
 * Die "getPrivacyPolicy" Fragmentklasse. Zeigt den Header und den Inhalt der Datenschutzbestimmungen an.
 * @extends FragmentgetPage
 */
public class FragmentgetPrivacyPolicy extends FragmentgetPage {

}
