/*
 * A Page subtype adding no members, so it behaves exactly as Page.
 */
package de.zenletra.appframework.entities;

public class PrivacyPolicy extends Page
{
}
