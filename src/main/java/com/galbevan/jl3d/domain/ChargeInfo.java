/*
 * What a recharge is for, passed to the recharge screen in its intent.
 */
package com.galbevan.jl3d.domain;

import java.io.Serializable;

public class ChargeInfo implements Serializable {
}
