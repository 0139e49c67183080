/*
 * Keeps a fragment property in the fragment's arguments Bundle under the property's name, so each
 * read and write goes through arguments.
 */
package br.com.lannevio.util

import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentNullableArgumentDelegate<T> : ReadWriteProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val key = property.name
        // A missing Bundle or key gives null. The cast is unchecked because T is erased, so a
        // stored value of another type fails only where it is used.
        @Suppress("UNCHECKED_CAST")
        return thisRef.arguments?.get(key) as? T as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val args =
            thisRef.arguments ?: Bundle().also {
                thisRef.arguments = it
            }

        val key = property.name

        // Null removes the key rather than reaching Bundle.put, which would throw on it.
        if (value != null) {
            args.put(key, value)
        } else {
            args.remove(key)
        }
    }
}
