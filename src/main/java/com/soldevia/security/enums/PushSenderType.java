/*
 * Single-constant enum carrying index 1; fromName resolves an exact constant name and throws
 * IllegalArgumentException when none matches, and copyValues returns a new array.
 */
package com.soldevia.security.enums;

public enum PushSenderType {
    GCM_SENDER_ID(1);

    private int index;

    PushSenderType(int index){
        this.index = index;
    }

    public static PushSenderType fromName(String name){
        return PushSenderType.valueOf(PushSenderType.class,name);
    }

    public static PushSenderType[] copyValues(){
        return PushSenderType.values().clone();
    }

    public int getIndex(){
        return index;
    }
}
