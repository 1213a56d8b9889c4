/*
 * Hands ViewModelProvider a DynamicCourseViewModel built around the given storage for any
 * requested class it can be assigned to.
 */
package com.zenlara.mentor.mvr.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorage

/** Gives DynamicCourseViewModel the course storage it keeps its steps in. */
class DynamicCourseViewModelFactory(private val storage: MvrCourseStorage) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that DynamicCourseViewModel can't be assigned to fails here with
        // IllegalArgumentException, so the unchecked cast below only runs for a matching type.
        require(modelClass.isAssignableFrom(DynamicCourseViewModel::class.java)) { "Unknown view model $modelClass" }
        return DynamicCourseViewModel(storage) as T
    }
}
