/*
 * Callbacks a banner sends to its host for show, close and back-press events.
 */
package br.com.ralbenia.cliente.fragment;

public interface IBannerCaller  {
    public void onClickShow();
    public void onClickClose();
    public void onClickBackPressed();

}
