/*
 * Declares an empty class with no members.
 */
package com.welvatro.kuyouka.net;

public class HttpLoader {
}
