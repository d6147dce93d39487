/*
 * Declares a contract that yields a light value as a float, with a mutable float holder.
 */
package com.raldazo.sheng.ntest;

public interface NLightTest {
    final class getlightfloat{
       public  float light ;
    }
    float getlight();
}
