package com.valrenix.main.category;

/**
 * Common type of the classes that load category data.
 */
public interface CategoryLoader
{
}
