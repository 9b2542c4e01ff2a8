/*
 * The two kinds of media item, image or video, and nothing more.
 */
package com.fendator.capacitor.plugin.filePicker.viewModel.dto

enum class MediaItemType { IMAGE, VIDEO }
