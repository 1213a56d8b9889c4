package com.zenlara.mentor.ui.manager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorage

/** Gives DocumentsViewModel the course storage it reads the MVR course state from. */
class DocumentsViewModelFactory(private val storage: MvrCourseStorage) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(DocumentsViewModel::class.java)) { "Unknown view model $modelClass" }
        return DocumentsViewModel(storage) as T
    }
}
