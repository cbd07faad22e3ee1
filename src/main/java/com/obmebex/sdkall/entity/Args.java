package com.obmebex.sdkall.entity;

/**
 * The args form field of checkToken (a JSON text).
 */
public class Args {
    public String args;
}
