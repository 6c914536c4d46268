// Stand-in for MuPDF's link record; the stand-in core finds no links.
package com.artifex.mupdfdemo;

public class LinkInfo {
}
