/*
 * Checks that MatrixTableModel shows a double[][] as a Swing table model: row and column counts,
 * column names taken from the index or from given titles, Double cells, and edits that write
 * straight into the array the model was built from. setValue also sends one event to listeners for
 * the changed cell.
 */
package QSAR;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TableModelEvent;
import org.junit.Test;

public class MatrixTableModelTest {

    @Test
    public void mostraEEditaAMatriz() {
        double[][] m = {{1, 2, 3}, {4, 5, 6}};
        MatrixTableModel semTitulos = new MatrixTableModel(m);
        assertEquals(2, semTitulos.getRowCount());
        assertEquals(3, semTitulos.getColumnCount());
        assertEquals("0", semTitulos.getColumnName(0));
        assertEquals("2", semTitulos.getColumnName(2));
        assertEquals(Double.class, semTitulos.getColumnClass(1));
        assertEquals("logP", new MatrixTableModel(m, new String[] {"logP", "MR", "Vol"}).getColumnName(0));
        assertEquals(6.0, semTitulos.getValueAt(1, 2));
        assertTrue(semTitulos.isCellEditable(0, 0));
        semTitulos.setValueAt(-7.5, 0, 1);
        // The model works on the caller's array itself, so the edit made through setValueAt at
        // (0,1) is seen in m.
        assertEquals(-7.5, m[0][1], 0);
        List<TableModelEvent> eventos = new ArrayList<>();
        semTitulos.addTableModelListener(eventos::add);
        semTitulos.setValue(1, 0, 9);
        assertEquals(9, m[1][0], 0);
        // Exactly one event, naming row 1 and column 0, is fired, so a listener can refresh just
        // that cell.
        assertEquals(1, eventos.size());
        assertEquals(1, eventos.get(0).getFirstRow());
        assertEquals(0, eventos.get(0).getColumn());
    }
}
