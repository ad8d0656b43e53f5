/*
 * Declares a page class with no members and no constructor.
 */
package app.ui.views

class OnboardingVideoViewPage
