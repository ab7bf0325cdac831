/*
 * Extends c_2 with one method that always throws NullPointerException.
 */
package com.solvoza.shoutrboxxapp.progress;

public class SyncerStub extends f.a.a.c_2
{
    public final String unsupported()
    {
        throw null;
    }
}
