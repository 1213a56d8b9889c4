/*
 * Builds CreateJoinCircleViewModel with the supplied manager contract and keeps its default IO
 * dispatcher.
 */
package com.zenlara.mentor.ui.viewmodelfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenlara.mentor.ui.contracts.CreateJoinCircleManagerContract
import com.zenlara.mentor.ui.viewmodel.CreateJoinCircleViewModel

class CreateJoinCircleViewModelFactory : ViewModelProvider.NewInstanceFactory {

    private lateinit var managerContract :CreateJoinCircleManagerContract

    constructor()

    constructor(managerContract :CreateJoinCircleManagerContract) {
        this.managerContract = managerContract
    }

    /**
     * Ignores modelClass and always returns the circle ViewModel cast to T; the manager must first
     * be supplied through the second constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateJoinCircleViewModel(manager = managerContract) as T
    }
}
