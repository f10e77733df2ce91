package QSAR;

import javax.swing.table.AbstractTableModel;

public class MatrixTableModel extends AbstractTableModel {
    private double[][] matrix; 
    String[] colunas;
    
    public MatrixTableModel(double[][] matrix) {
        if (matrix == null)
            throw new IllegalArgumentException("Matriz inv\u00e1lida!");
        // Keeps the caller's array itself, so table edits change it too.
        this.matrix = matrix;
    }
    
    public MatrixTableModel(double [][] matrix, String [] colunas){
        if (matrix == null)
            throw new IllegalArgumentException("Matriz inv\u00e1lida!");
        this.matrix = matrix;
        this.colunas = colunas;
    }

    @Override
    public int getColumnCount() {
        // Needs at least one row, with every row as long as the first; an empty matrix throws
        // here.
        return matrix[0].length;//no. de colunas
    }

    @Override
    public int getRowCount() {
        return matrix.length;//no. de linhas
    }

    @Override
    public Object getValueAt(int row, int col) {
        return matrix[row][col];//retorna o valor na posicao indicada
    }
    

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;//Sim, eh possivel alterar o valor em qualquer celula da tabela
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {
        assert(value instanceof Double);//assert - garante que valor eh Double (com assertions ativadas)
        // A null value fails when unboxed here.
        matrix[row][col] = (double)value;//A tabela soh possui valores Double (matrix)
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Makes JTable use its number editor, which hands setValueAt a Double.
        return Double.class;//O tipo de dado eh soh Double
    }

    public void setValue(int row, int col, double value){
        matrix[row][col] = value;
        fireTableCellUpdated(row, col);//notifica que a celula em (row, col) foi atualizada
    }

    @Override
    public String getColumnName(int col){
        if(colunas == null)
            return Integer.toString(col);
        // colunas needs an entry for every column, or this throws.
        return colunas[col];
    }
}
