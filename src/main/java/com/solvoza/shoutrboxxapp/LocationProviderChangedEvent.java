package com.solvoza.shoutrboxxapp;

/**
 * Posted on the event bus when the location providers change.
 */
public class LocationProviderChangedEvent
{
}
