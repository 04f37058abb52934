package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.filtering.ExpressionFactory;
import com.lansatra.mc.ui.model.fields.filtering.IExpression;

import java.text.ParseException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A FieldFilter for ViewerFilters.
 */
public class FieldFilter extends ViewerFilter {
	public final static char KLEENE_STAR = '*';
	public final static String KLEENE_STAR_STRING = Character.toString(KLEENE_STAR);

	/**
	 * Fields are volatile so a filter changed on one thread is seen by the thread filtering rows.
	 */
	public volatile String m_filterExpression;
	public volatile Field m_filterField;

	private volatile IExpression m_expression;

	private volatile String m_errorMessage;
	private volatile int m_errorPosition;

	public FieldFilter() {
		super();
	}

	/**
	 * Constructs a FieldFilter with a filter string and a field to apply the filter for.
	 * 
	 * @param field
	 *            The field that any filters will be applied to.
	 * @param filterString
	 *            The filter string to use.
	 * @see #setFilterExpression(String)
	 */
	public FieldFilter(Field field, String filterString) {
		m_filterField = field;
		m_filterExpression = filterString;
		updateExpression();
	}

	/**
	 * Sets the filter expression for the filter and parses it for the current filter field.
	 * 
	 * @param filterExpression
	 *            the filter expression
	 */
	public void setFilterExpression(String filterExpression) {
		m_filterExpression = filterExpression;
		updateExpression();
	}

	public boolean hasValidFilter() {
		if (m_expression != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rejects non-Row elements, and rejects every row while no expression has parsed.
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof Row) {
			Row row = (Row) element;
			// Read once, as another thread may set an expression that does not parse meanwhile.
			IExpression expression = m_expression;
			if (expression != null) {
				Object columnValue = row.COLUMNS[m_filterField.INDEX];
				return expression.evaluate(columnValue);
			}
		}
		return false;
	}

	public void setFilterField(Field field) {
		m_filterField = field;
		updateExpression();
	}

	/**
	 * On success the error is cleared and its position is -1; on a parse failure the expression
	 * becomes null and the error offset is kept.
	 */
	private void updateExpression() {
		try {
			m_expression = ExpressionFactory.createExpressionForField(m_filterField, m_filterExpression);
			m_errorMessage = null;
			m_errorPosition = -1;
		} catch (ParseException pe) {
			m_errorMessage = pe.getMessage();
			m_expression = null;
			m_errorPosition = pe.getErrorOffset();
		}
	}

	public String getErrorMessage() {
		return m_errorMessage;
	}

	public int getFirstErrorPosition() {
		return m_errorPosition;
	}
}
