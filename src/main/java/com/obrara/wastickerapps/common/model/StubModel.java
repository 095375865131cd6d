/*
 * Empty model type that declares no fields, constructors or methods.
 */
package com.obrara.wastickerapps.common.model;

public class StubModel {}
