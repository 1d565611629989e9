/*
 * Passes values between threads by string key through one map shared by every instance, guarded by
 * one lock and its condition. A producer calls a put method, which stores the value and wakes all
 * waiting threads. A consumer calls the matching get method, which blocks until the key is present
 * and then removes the entry, so each stored value is handed over once. The typed methods only add
 * a cast around putObject and getObject.
 */
package edu.teltevex.CAST.matlab;

import java.util.HashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Breach {

    /**
     * Static, so every Breach instance reads and writes the same entries; it is only touched while
     * statusChangeLock is held.
     */
    private static HashMap hashmap = new HashMap();

    private static final ReentrantLock statusChangeLock = new ReentrantLock();

    /**
     * Waiters in getObject sleep on this condition and putObject signals it after each store.
     */
    private static final Condition statusChangeLockContition = statusChangeLock.newCondition();

    /**
     * All typed put methods share this shape: they pass the array through unchanged, so a later
     * put under the same key replaces an entry that has not been taken yet.
     */
    public void putShort1DArray(String key, short[] array) {

        putObject(key, array);

    }

    /**
     * Each typed getter casts after the entry has already been removed, so asking for the wrong
     * type, such as an int[] key read with getDouble1DArray, throws ClassCastException and the
     * value is lost.
     */
    public short[] getShort1DArray(String key) {

        return (short[])getObject(key);

    }

    public void putInt1DArray(String key, int[] array) {

        putObject(key, array);

    }

    public int[] getInt1DArray(String key) {

        return (int[])getObject(key);

    }

    public void putLong1DArray(String key, long[] array) {

        putObject(key, array);

    }

    public long[] getLong1DArray(String key) {

        return (long[])getObject(key);

    }

    public void putFloat1DArray(String key, float[] array) {

        putObject(key, array);

    }

    public float[] getFloat1DArray(String key) {

        return (float[])getObject(key);

    }

    public void putDouble1DArray(String key, double[] array) {

        putObject(key, array);

    }

    public double[] getDouble1DArray(String key) {

        return (double[])getObject(key);

    }

    public void putChar1DArray(String key, char[] array) {

        putObject(key, array);

    }

    public char[] getChar1DArray(String key) {

        return (char[])getObject(key);

    }

    public void putShort2DArray(String key, short[][] array) {

        putObject(key, array);

    }

    public short[][] getShort2DArray(String key) {

        return (short[][])getObject(key);

    }

    public void putInt2DArray(String key, int[][] array) {

        putObject(key, array);

    }

    public int[][] getInt2DArray(String key) {

        return (int[][])getObject(key);

    }

    public void putLong2DArray(String key, long[][] array) {

        putObject(key, array);

    }

    public long[][] getLong2DArray(String key) {

        return (long[][])getObject(key);

    }

    public void putFloat2DArray(String key, float[][] array) {

        putObject(key, array);

    }

    public float[][] getFloat2DArray(String key) {

        return (float[][])getObject(key);

    }

    public void putDouble2DArray(String key, double[][] array) {

        putObject(key, array);

    }

    public double[][] getDouble2DArray(String key) {

        return (double[][])getObject(key);

    }

    public void putChar2DArray(String key, char[][] array) {

        putObject(key, array);

    }

    public char[][] getChar2DArray(String key) {

        return (char[][])getObject(key);

    }


    public void putShort3DArray(String key, short[][][] array) {

        putObject(key, array);

    }

    public short[][][] getShort3DArray(String key) {

        return (short[][][])getObject(key);

    }

    public void putInt3DArray(String key, int[][][] array) {

        putObject(key, array);

    }

    public int[][][] getInt3DArray(String key) {

        return (int[][][])getObject(key);

    }

    public void putLong3DArray(String key, long[][][] array) {

        putObject(key, array);

    }

    public long[][][] getLong3DArray(String key) {

        return (long[][][])getObject(key);

    }

    public void putFloat3DArray(String key, float[][][] array) {

        putObject(key, array);

    }

    public float[][][] getFloat3DArray(String key) {

        return (float[][][])getObject(key);

    }

    public void putDouble3DArray(String key, double[][][] array) {

        putObject(key, array);

    }

    public double[][][] getDouble3DArray(String key) {

        return (double[][][])getObject(key);

    }

    public void putChar3DArray(String key, char[][][] array) {

        putObject(key, array);

    }

    public char[][][] getChar3DArray(String key) {

        return (char[][][])getObject(key);

    }

    public void putString(String key, String string) {

        putObject(key, string);

    }

    public String getString(String key) {

        return (String)getObject(key);

    }
    
    public void putObject(String key, Object object) {
	    statusChangeLock.lock();
        try {
            hashmap.put(key, object);
            // signalAll rather than signal because waiters may be blocked on different keys; each
            // one rechecks its own key after waking.
            statusChangeLockContition.signalAll();
        } finally {
            statusChangeLock.unlock();
        }
    }

    public Object getObject(String key) {
        Object object = null;
        statusChangeLock.lock();
        try {
            // The test is containsKey, not a null check, so a stored null still ends the wait and
            // is returned as null. The loop also covers wakeups caused by puts of other keys.
            while (!hashmap.containsKey(key)) {
                try {
                    statusChangeLockContition.await();
                } catch (InterruptedException ex) {
                }
            }            
            // Removing makes the handoff one-shot. For example, after putInt1DArray("a", v), the
            // first getInt1DArray("a") returns v, and a second call blocks until another put of
            // "a".
            object = hashmap.remove(key);
        } finally {
            statusChangeLock.unlock();
        }

        return object;
    }

}
