package br.com.lannevio.util;

/** Where a search may match: anywhere in the text, or only at the start of a word. */
public enum SearchMode {
    CHARACTERS,
    WORDS
}
