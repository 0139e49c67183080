/*
 * Reports screen views and events to Firebase Analytics through one instance obtained at
 * construction. trackScreen and trackEvent both write into the same public bundle and never clear
 * it, so keys persist across calls. For example, ITEM_ID set by an earlier event is still present
 * in a later login event.
 */
package br.com.lannevio.util

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsHelper(private val context: Context) {

    enum class ScreenName(val value: String) {
        LOGIN("Tela de Login"),
        DASHBOARD("Dashboard"),
        NOTICIAS("Lista de Notícias"),
        NOTICIA_DETALHE("Detalhe da notícia")
    }

    companion object {
        private const val AUTH_METHOD = "Usuário e Senha"
    }

    val bundle = Bundle()

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun trackScreen(activity: Activity, screenName: ScreenName) {
        // Log the screen name
        firebaseAnalytics.setCurrentScreen(activity, screenName.value, screenName.value)

        bundle.putString("value", screenName.value)
        firebaseAnalytics.logEvent("nome_da_tela", bundle)
    }

    fun trackEvent(screen: ScreenName, name: String, eventType: String = FirebaseAnalytics.Event.VIEW_ITEM) {

        bundle.putString("value", name)
        // Login events carry the fixed auth method. Every other event type carries the screen
        // label as both item id and item name.
        if(eventType == FirebaseAnalytics.Event.LOGIN) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, AUTH_METHOD)
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screen.value)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen.value)
        }

        firebaseAnalytics.logEvent(eventType, bundle)
    }
}
