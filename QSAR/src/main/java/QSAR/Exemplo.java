package QSAR;

import Jama.Matrix;
import jalneLia.OPS;
import jalneLia.TrataMatriz;
import jalneLia.Val_cruzada;

import java.io.FileNotFoundException;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Exemplo de uso: lê X e y, valida por validação cruzada, seleciona variáveis com OPS e mostra X
 * numa tabela. Uso: Exemplo arquivoX arquivoY
 */
public class Exemplo {

    public static void main(String[] args) throws FileNotFoundException {
        Matrix X = TrataMatriz.lerarquivo(args[0]);
        Matrix y = TrataMatriz.lerarquivo(args[1]);
        String[] titulos = TrataMatriz.titulos(args[0]);
        int nVL = 3, preproc = 1, nret = 1, jan = 1, incr = 1, crit = 1;

        // Validação cruzada (leave-one-out) com 1 a nVL variáveis latentes
        Val_cruzada vc = new Val_cruzada(X, y, nVL, preproc, nret);
        System.out.println("VL\tRMSECV\tQ2\tR2");
        for (int j = 0; j < nVL; j++) {
            System.out.printf("%d\t%.4f\t%.4f\t%.4f%n", j+1, vc.getRmsecv().get(j, 0), vc.getQ2().get(j, 0), vc.getR2().get(j, 0));
        }

        // OPS com o correlograma, de jan até todas as variáveis, pelo mínimo RMSECV
        OPS ops = new OPS(X, y, nVL, nVL, preproc, nret, 1, jan, incr, 100, crit);
        int melhor = ops.melhormodelo(crit);
        int nvar = jan + melhor*incr;
        System.out.printf("OPS: %d variáveis, %d VL, RMSECV %.4f:", nvar, ops.getVL()[melhor], ops.getParametro()[melhor]);
        for (int v : ops.getVariaveis(nvar)) System.out.print(" " + titulos[v-1]);
        System.out.println();

        JFrame janela = new JFrame("X");
        janela.add(new JScrollPane(new JTable(new MatrixTableModel(X.getArray(), titulos))));
        janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        janela.pack();
        janela.setVisible(true);
    }
}
