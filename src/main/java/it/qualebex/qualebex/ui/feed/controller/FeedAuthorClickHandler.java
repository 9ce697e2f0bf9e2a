/*
 * Wraps a FeedAuthorViewController so click dispatchers can reach it; controller and outer both
 * point to the instance passed to the constructor.
 */
package it.qualebex.qualebex.ui.feed.controller;

/**
 * The author row of a feed content as a click target: the dispatchers reach the controller (and
 * its views) through it.
 */
public class FeedAuthorClickHandler {

    public final FeedAuthorViewController controller;
    public final FeedAuthorViewController outer;

    public FeedAuthorClickHandler(FeedAuthorViewController controller) {
        this.controller = controller;
        this.outer = controller;
    }
}
