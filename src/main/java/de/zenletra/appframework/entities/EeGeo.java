package de.zenletra.appframework.entities;

/** The getEeGeo answer: a page. */
public class EeGeo extends Page {
}
