package com.quanenia.draberen.learning.subjectiveanswer;

/**
 * Position and size of one teacher annotation on an answer sheet, in unscaled sheet units.
 */
public class Dimensions extends com.artifex.Model.Dimensions
{
}
