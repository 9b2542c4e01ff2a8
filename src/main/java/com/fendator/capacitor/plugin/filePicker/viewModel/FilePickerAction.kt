/*
 * Models the closed set of picker actions: start-up, showing the labelled picker, requesting
 * gallery or camera media or camera permission, and forwarding picked files or an error; being
 * sealed, a when over it can cover every case without an else branch.
 */
package com.fendator.capacitor.plugin.filePicker.viewModel

import android.net.Uri
import com.fendator.capacitor.plugin.filePicker.viewModel.dto.MediaItemType

sealed interface FilePickerAction {
    data object Init : FilePickerAction

    data class ShowPicker(val headerLabel: String, val pickLabel: String, val recordLabel: String) :
        FilePickerAction

    sealed interface RequestMedia : FilePickerAction {
        data class FromGallery(val type: MediaItemType, val limit: Int) : RequestMedia
        data class FromCamera(val type: MediaItemType, val uri: Uri) : RequestMedia
        data object RequestCameraPermission : RequestMedia
    }

    sealed interface ForwardResult : FilePickerAction {
        data class Success(val files: List<FileDescriptor>) : ForwardResult
        data class Error(val description: String) : ForwardResult

        /**
         * Only path is always present; portablePath and mimeType may be null.
         */
        data class FileDescriptor(val path: String, val portablePath: String?, val mimeType: String?)
    }
}
