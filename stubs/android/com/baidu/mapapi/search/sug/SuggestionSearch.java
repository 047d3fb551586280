package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu place search's keyword suggestion service. The app only declares a
 * field of this type and never uses it.
 */
public class SuggestionSearch {
}
