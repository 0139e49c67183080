/*
 * Receives a drawer-layout click identified only by an integer type.
 */
package br.com.ralbenia.cliente.adapter;

public interface IDrawerLayoutAdapterCaller {
    void onClickDrawerLayout(int type);
}
