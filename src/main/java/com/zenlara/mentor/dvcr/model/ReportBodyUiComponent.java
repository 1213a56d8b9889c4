package com.zenlara.mentor.dvcr.model;

import java.io.Serializable;

/**
 * The report's "ui_component" block of the inspection template. Nothing in the app reads its fields,
 * so none are mapped; it only keeps ReportModel's shape.
 */
public class ReportBodyUiComponent implements Serializable {
}
