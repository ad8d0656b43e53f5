package app.ui.onboard.preset.onboardView
