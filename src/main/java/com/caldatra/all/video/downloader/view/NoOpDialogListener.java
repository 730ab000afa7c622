/*
 * Implements AppDialog.DialogListener without overriding anything of its own.
 */
package com.caldatra.all.video.downloader.view;

final class NoOpDialogListener implements AppDialog.DialogListener {
}
