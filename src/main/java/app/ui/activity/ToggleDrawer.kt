/*
 * Closes an open drawer, otherwise opens it, suspending until done.
 */
package app.ui.activity

import androidx.compose.material3.DrawerState

suspend fun toggleDrawer(drawerState: DrawerState) {
    if (drawerState.isOpen) closeDrawer(drawerState) else drawerState.open()
}
