/*
 * Enum of two scopes carrying indices 1 and 2; fromName throws IllegalArgumentException for an
 * unknown name, and copyValues returns a new array.
 */
package com.soldevia.security.enums;

public enum UsageScope {
    APPLICATION(1),OTHER(2);

    private int index;

    UsageScope(int index){
        this.index = index;
    }

    public static UsageScope fromName(String name){
        return UsageScope.valueOf(UsageScope.class,name);
    }

    public static UsageScope[] copyValues(){
        return UsageScope.values().clone();
    }

    public int getIndex(){
        return index;
    }

}
