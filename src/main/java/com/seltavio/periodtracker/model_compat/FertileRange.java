package com.seltavio.periodtracker.model_compat;

import model.FertileWindow;

public class FertileRange extends FertileWindow {
}
