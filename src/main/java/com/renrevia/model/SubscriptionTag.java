/*
 * Declares a subscription tag class that adds no members of its own, so all its behaviour comes
 * from _SubscriptionTag.
 */
package com.renrevia.model;

public class SubscriptionTag extends _SubscriptionTag
{
}
