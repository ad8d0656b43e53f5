/*
 * Top-level defaults for the network module: backend base URL and request timeout.
 */
@file:JvmName("NetWorkModuleKt")

package app.data.di

internal val BACK_END_API_URL = "https://backend.example"

const val REQUEST_TIMEOUT = 60000L
