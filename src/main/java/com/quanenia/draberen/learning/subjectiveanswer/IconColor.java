package com.quanenia.draberen.learning.subjectiveanswer;

/**
 * Colour of an annotation icon; the background is a colour string such as "#ff0000".
 */
public class IconColor extends com.artifex.Model.IconColor
{
}
