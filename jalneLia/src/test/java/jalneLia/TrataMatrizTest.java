/*
 * Checks TrataMatriz's file reading and writing, its column statistics and its preprocessing.
 * Files go into a JUnit temporary folder. M's column statistics are worked by hand; standard
 * deviations divide by n - 1.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrataMatrizTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * Writes the text into a new temporary file and returns its path.
     */
    private String arquivo(String texto) throws IOException {
        File f = pasta.newFile();
        Files.writeString(f.toPath(), texto);
        return f.getPath();
    }

    private static final Matrix M = new Matrix(new double[][] {{1, 4, 2}, {2, -1, 2}, {3, 1, 5}});

    @Test
    public void lerarquivoDetectaTitulos() throws IOException {
        String comTitulos = arquivo("logP MR\n1.5 2\n3 -4\n");
        String semTitulos = arquivo("1.5 2\n3 -4\n\n");
        Matrix esperado = new Matrix(new double[][] {{1.5, 2}, {3, -4}});
        Dados.assertMatrix(esperado, TrataMatriz.lerarquivo(comTitulos), 0);
        // The file without titles ends with a blank line, and it must still read as the same 2x2
        // matrix.
        Dados.assertMatrix(esperado, TrataMatriz.lerarquivo(semTitulos), 0);
        assertArrayEquals(new String[] {"logP", "MR"}, TrataMatriz.titulos(comTitulos));
        // When there is no title line, titulos makes the names Col1, Col2, and so on.
        assertArrayEquals(new String[] {"Col1", "Col2"}, TrataMatriz.titulos(semTitulos));
        // The first line gives the rows and columns, then the values follow row by row: 2 2, then
        // 1.5 2 3 -4, read as [[1.5, 2], [3, -4]].
        Dados.assertMatrix(esperado, TrataMatriz.lerarquivocomdimensoes(arquivo("2 2\n1.5 2 3 -4")), 0);
    }

    @Test
    public void arquivosSalvosSaoLidosDeVolta() throws IOException {
        String f = pasta.newFile().getPath();
        TrataMatriz.salvar(f, M);
        Dados.assertMatrix(M, TrataMatriz.lerarquivocomdimensoes(f), 0);
        // PLS.salvar must write M in the same format that lerarquivocomdimensoes reads.
        new PLS(M, M.getMatrix(0, 2, 0, 0), 1).salvar(f, M);
        Dados.assertMatrix(M, TrataMatriz.lerarquivocomdimensoes(f), 0);
        TrataMatriz.salvarcomcolunas(f, M, new int[] {1, 3, 4});
        // The header line holds the column numbers, separated by tabs.
        assertEquals("1\t3\t4", Files.readAllLines(new File(f).toPath()).get(0));
        Dados.assertMatrix(M, TrataMatriz.lerarquivocomtitulos(f), 0);
        TrataMatriz.salvarcomtitulos(f, M, new int[] {1, 3, 4}, new String[] {"a", "b", "c", "d"});
        // The column numbers count from 1 into the titles, so 1, 3 and 4 pick a, c and d.
        assertArrayEquals(new String[] {"a", "c", "d"}, TrataMatriz.titulos(f));
        Dados.assertMatrix(M, TrataMatriz.lerarquivo(f), 0);
    }

    @Test
    public void estatisticasPorColuna() {
        assertArrayEquals(new double[] {6, 4, 9}, TrataMatriz.soma(M), 1e-12);
        assertArrayEquals(new double[] {2, 4.0 / 3, 3}, TrataMatriz.media(M), 1e-12);
        // Column 1 is 4, -1 and 1, with mean 4/3. The squared deviations sum to 64/9 + 49/9 + 1/9
        // = 114/9, and dividing by 2 gives 19/3. Column 2 is 2, 2 and 5, with deviations summing
        // in square to 6, and 6/2 gives 3.
        assertArrayEquals(new double[] {1, Math.sqrt(19.0 / 3), Math.sqrt(3)}, TrataMatriz.desviopadrao(M), 1e-12);
        assertArrayEquals(new double[] {1, -1, 2}, TrataMatriz.minimos(M), 0);
        assertArrayEquals(new double[] {3, 4, 5}, TrataMatriz.maximos(M), 0);
        // empates: fica a primeira linha
        assertArrayEquals(new int[] {0, 1, 0}, TrataMatriz.indminimos(M));
        // The maxima 3, 4 and 5 sit in rows 2, 0 and 2.
        assertArrayEquals(new int[] {2, 0, 2}, TrataMatriz.indmaximos(M));
        Matrix y = new Matrix(new double[][] {{2}, {4}, {6}});
        Matrix r = TrataMatriz.correlograma(new Matrix(new double[][] {{1, 3}, {2, 2}, {3, 1}}), y);
        // Each column's correlation with y: 1, 2, 3 rises with y, giving 1, and 3, 2, 1 falls,
        // giving -1.
        Dados.assertMatrix(new Matrix(new double[][] {{1}, {-1}}), r, 1e-12);
    }

    @Test
    public void preprocessaEDesfaz() {
        double[] med = TrataMatriz.media(M), dp = TrataMatriz.desviopadrao(M);
        Matrix auto = TrataMatriz.preprocessa(M, 1);
        assertArrayEquals(new double[] {0, 0, 0}, TrataMatriz.media(auto), 1e-12);
        assertArrayEquals(new double[] {1, 1, 1}, TrataMatriz.desviopadrao(auto), 1e-12);
        Dados.assertMatrix(TrataMatriz.autoescala(M), auto, 0);
        Dados.assertMatrix(TrataMatriz.processa(M, med, dp), auto, 1e-12);
        Matrix centrada = TrataMatriz.preprocessa(M, 2);
        Dados.assertMatrix(M.minus(new Matrix(new double[][] {med, med, med})), centrada, 1e-12);
        Dados.assertMatrix(TrataMatriz.processa(M, med), centrada, 1e-12);
        // Code 3 returns M itself, not a copy, so changing the result also changes M.
        assertSame(M, TrataMatriz.preprocessa(M, 3));
        Matrix col = M.getMatrix(0, 2, 2, 2);
        // reescala undoes autoscaling or centring of a column, given that column's mean and
        // standard deviation.
        Dados.assertMatrix(col, TrataMatriz.reescala(TrataMatriz.autoescala(col), med[2], dp[2]), 1e-12);
        Dados.assertMatrix(col, TrataMatriz.reescala(TrataMatriz.centra(col), med[2]), 1e-12);
    }
}
