/*
 * Holds one Assets object behind a plain getter and setter.
 */
package com.artifex.Model;

public class BasePageObject {
    Assets pageassets;

    public Assets getPageassets() {
        return pageassets;
    }

    public void setPageassets(Assets pageassets) {
        this.pageassets = pageassets;
    }
}
