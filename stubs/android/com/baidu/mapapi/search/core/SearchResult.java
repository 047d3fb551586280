package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu place search's result base: the error state of an answer.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
