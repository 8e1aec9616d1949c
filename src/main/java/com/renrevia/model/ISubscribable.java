package com.renrevia.model;

/**
 * All of the classes which should implement Subscription behaviour should implement this interface
 *
 */
public interface ISubscribable
{
}
