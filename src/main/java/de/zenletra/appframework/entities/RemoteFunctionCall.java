package de.zenletra.appframework.entities;

/**
 * Carries exactly the fields and behaviour of Page; only the type differs.
 */
public class RemoteFunctionCall extends Page
{
}
