/*
 * Suspends until the given drawer finishes closing.
 */
package app.ui.activity

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
