package com.renravik.apihelper;

/**
 * Base of the JSON models that the services read.
 */
public abstract class ToolsJsonObject {
}
