package br.com.lannevio.to;

/** A reason the messaging server gives for refusing a request. */
public class CriticaMensageriaTO extends CriticaTO {
}
