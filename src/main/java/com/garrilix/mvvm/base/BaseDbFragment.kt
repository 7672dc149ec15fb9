package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * A fragment whose view model and binding are the classes named by its type arguments: the
 * binding is inflated through its static inflate, then initView, createObserver and initData run.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    lateinit var mActivity: AppCompatActivity

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        mDatabind = typeArgument(1).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as DB
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(0) as Class<VM>)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** Whether the page is gone: its view destroyed or its activity finishing. */
    fun isPageDestroyed(): Boolean = view == null || !isAdded || mActivity.isFinishing || mActivity.isDestroyed

    /** The class given for this fragment's type parameter [index], from the nearest subclass that gives one. */
    private fun typeArgument(index: Int): Class<*> {
        var type = javaClass.genericSuperclass
        while (type != null) {
            type = if (type is ParameterizedType) {
                val argument = type.actualTypeArguments[index]
                if (argument is Class<*>) return argument
                (type.rawType as Class<*>).genericSuperclass
            } else {
                (type as Class<*>).genericSuperclass
            }
        }
        error("${javaClass.name} names no class for type parameter $index")
    }
}
