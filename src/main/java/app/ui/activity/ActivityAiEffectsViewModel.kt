package app.ui.activity
